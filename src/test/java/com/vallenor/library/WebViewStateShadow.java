package com.vallenor.library;

import android.os.Bundle;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Android's WebView.restoreState(null) restores nothing and returns null (a fragment's
 * onViewStateRestored passes null on a first start); Robolectric's shadow throws instead.
 */
@Implements(WebView.class)
public class WebViewStateShadow extends ShadowWebView {
  @Implementation
  @Override
  protected WebBackForwardList restoreState(Bundle inState) {
    return inState == null ? null : super.restoreState(inState);
  }
}
