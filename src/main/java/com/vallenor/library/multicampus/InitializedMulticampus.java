package com.vallenor.library.multicampus;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A master campus whose campus choice has been made. The legacy row '*' stands for all.
 */
@Entity(tableName = "InitializedMulticampus")
public class InitializedMulticampus {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "master_church_id")
    public String masterChurchId;

    public InitializedMulticampus(@NonNull String masterChurchId) {
        this.masterChurchId = masterChurchId;
    }
}
