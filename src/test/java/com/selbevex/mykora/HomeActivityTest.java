package com.selbevex.mykora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;

import com.selbevex.mykora.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Test
    public void loadsThePortalAndReloadsItFromTheFabAndPullToRefresh() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.web_view));
        assertEquals("http://mobile.portal.example/?m=1", webView.getLastLoadedUrl());
        activity.findViewById(R.id.fab).performClick();
        assertEquals(1, webView.getReloadInvocations());
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh_view);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertEquals(2, webView.getReloadInvocations());
    }
}
