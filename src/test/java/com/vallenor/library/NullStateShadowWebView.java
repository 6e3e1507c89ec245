package com.vallenor.library;

import android.os.Bundle;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Android's WebView restores nothing from a null state (a fragment's first onViewStateRestored);
 * Robolectric's shadow throws there. Registered for all tests in robolectric.properties.
 */
@Implements(WebView.class)
public class NullStateShadowWebView extends ShadowWebView {
  @Implementation
  @Override
  protected WebBackForwardList restoreState(Bundle inState) {
    return inState == null ? null : super.restoreState(inState);
  }
}
