package com.ixlalor.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import com.ixlalor.malakoff.mytransfert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resources built by aapt keep the numbers that the code's hand-written id classes hold. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    @Test
    public void layoutsInflateWithTheIdsTheCodeLooksUp() {
        Application application = RuntimeEnvironment.getApplication();
        application.setTheme(R.style.AppTheme);
        View form = LayoutInflater.from(application).inflate(R.layout.ui_fragment_login_workspace, null);
        assertEquals(ViewIds.loginButton, R.id.loginButton);
        assertNotNull(form.findViewById(ViewIds.loginButton));
        assertEquals(ViewIds.navHome, R.id.navHome);
    }
}
