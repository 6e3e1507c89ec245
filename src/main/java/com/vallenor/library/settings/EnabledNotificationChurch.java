/*
 * Room entity for the EnabledNotificationChurch table, keyed by a master church id and holding the
 * set of member church ids with notifications enabled, plus a counter. addMember and removeMember
 * change the set in place and move the counter by one only when the set actually changes.
 */
package com.vallenor.library.settings;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Set;

@Entity(tableName = "EnabledNotificationChurch")
public class EnabledNotificationChurch {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "master_church_id")
    private String masterChurchId;

    /**
     * The setters replace the set or the counter without recomputing the other, so only addMember
     * and removeMember keep the two in step.
     */
    @NonNull
    @ColumnInfo(name = "used_counter")
    private int usedCounter;

    @NonNull
    @ColumnInfo(name = "enabled_churches")
    @TypeConverters(com.vallenor.library.util.TypeConverters.class)
    private Set<String> enabledChurches;

    public EnabledNotificationChurch(@NonNull String masterChurchId, int usedCounter,
                                     Set<String> enabledChurches) {

        this.masterChurchId = masterChurchId;
        this.usedCounter = usedCounter;
        this.enabledChurches = enabledChurches;
    }

    /**
     * Adds the church id if it's not already added.
     * @return true if it was added.
     */
    public boolean addMember(String memberChurchId) {
        // The set must be mutable because it is changed in place. For example, with {a} and a
        // counter of 1, adding b gives {a, b} and 2, while adding a again returns false and leaves
        // both unchanged.
        if(!enabledChurches.contains(memberChurchId)) {
            enabledChurches.add(memberChurchId);
            usedCounter++;
            return true;
        }
        return false;
    }

    /**
     * Returns the stored set itself, so changes made through it bypass the counter.
     */
    @NonNull
    public Set<String> getEnabledChurches() {
        return enabledChurches;
    }

    public String getMasterChurchId() {
        return masterChurchId;
    }

    public int getUsedCounter() {
        return usedCounter;
    }

    /**
     * Removes the church id if it's present.
     * @return true if it was removed.
     */
    public boolean removeMember(String memberChurchId) {
        if(enabledChurches.contains(memberChurchId)) {
            enabledChurches.remove(memberChurchId);
            usedCounter--;
            return true;
        }
        return false;
    }

    public void setEnabledChurches(@NonNull Set<String> enabledChurches) {
        this.enabledChurches = enabledChurches;
    }

    public void setUsedCounter(int usedCounter) {
        this.usedCounter = usedCounter;
    }
}
