/*
 * Checks that the registration screen shows the member-details layout. It compares the root view
 * class and child count of the shown content with a new inflation of that layout.
 */
package com.app.triad.tclpromoter.activities;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.triad.tclpromoter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {
    @Test
    public void showsMemberDetailsLayout() {
        RegistrationActivity a = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ViewGroup content = a.findViewById(android.R.id.content);
        // Inflated with no parent only as the reference shape; any layout with the same root class
        // and child count would also pass.
        ViewGroup expected = (ViewGroup) LayoutInflater.from(a).inflate(R.layout.activity_memberdetails, null);
        ViewGroup shown = (ViewGroup) content.getChildAt(0);
        assertEquals(expected.getClass(), shown.getClass());
        assertEquals(expected.getChildCount(), shown.getChildCount());
    }
}
