/*
 * Drives ShakenDateActivity with a shadow accelerometer. open signs a man up in the backend and in
 * PrefManager, adds a sensor and sets the screen up, and shake feeds events until the detector
 * unregisters. The tests check three things: the detector listens only while the screen is
 * resumed, a shake first shows the searching text, and the backend's answer either starts
 * UserDetailActivity with the found user or shows the failure text. open must run before shake,
 * since it sets the two fields shake reads.
 */
package com.galnero.love;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inherits server and serveInstead from BackendTest, which are used below to stop the backend and
 * to swap one endpoint's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakenDateActivityTest extends BackendTest {
    /** Strong acceleration every 50 ms until the detector hears a shake and stops listening. */
    private static void shake(ShadowSensorManager sensors, Sensor accelerometer) {
        // Timestamps start at the current nanoTime and grow by 50,000,000 ns (50 ms) per event, so
        // ten events span 450 ms of sensor time.
        long start = System.nanoTime();
        // At most ten events are sent, and the loop ends as soon as the listener list is empty, so
        // with no listener registered nothing is sent at all.
        for (int i = 0; i < 10 && !sensors.getListeners().isEmpty(); i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{20f, 0f, 9.8f}).setTimestamp(start + i * 50_000_000L).build());
        }
    }

    private ShadowSensorManager sensors;
    private Sensor accelerometer;

    /** Opens the screen for a signed-up man, with an accelerometer to shake. */
    private ActivityController<ShakenDateActivity> open(String id) throws Exception {
        TestSupport.registerUser(id, "Max", "male", -1.0, 36.8);
        PrefManager pref = new PrefManager(RuntimeEnvironment.getApplication());
        pref.setKeyHandsetid(id);
        pref.setGender("male");
        pref.setFvrtTutorialDone();
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        return Robolectric.buildActivity(ShakenDateActivity.class).setup();
    }

    @Test
    public void aShakeOpensTheUserTheBackendFindsAndOopsWhenItHasNobody() throws Exception {
        ActivityController<ShakenDateActivity> controller = open("sh1");
        ShakenDateActivity shaken = controller.get();
        TextView searching = shaken.findViewById(R.id.searching);
        controller.pause(); // the detector listens only while the screen is shown
        assertTrue(sensors.getListeners().isEmpty());
        controller.resume();
        assertEquals(1, sensors.getListeners().size());
        shake(sensors, accelerometer);
        // The searching text changes as soon as the shake is handled, before any answer comes from
        // the backend.
        assertEquals("Finding a Date for you...", searching.getText().toString());
        TestSupport.waitFor("nobody", () -> TestSupport.showsText(shaken, "Something went wrong. Please try again!!!"));
        assertEquals("OOPS!! Try again", searching.getText().toString());
        assertNull(shadowOf(shaken).getNextStartedActivity());

        TestSupport.registerUser("sh1-ann", "Ann", "female", -1.1, 36.8);
        shake(sensors, accelerometer); // its detector listens again after a failed request
        TestSupport.waitFor("a date", () -> shadowOf(shaken).peekNextStartedActivity() != null);
        Intent date = shadowOf(shaken).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), date.getComponent().getClassName());
        // The extras are joined in the order haveAllData, name, handsetId, location and the size
        // of the image list, so the found user must arrive with exactly one image.
        assertEquals("Yes Ann sh1-ann 11.1 1", String.join(" ", date.getStringExtra("haveAllData"),
                date.getStringExtra("name"), date.getStringExtra("handsetId"), date.getStringExtra("location"),
                String.valueOf(date.getStringArrayListExtra("imageArray").size())));
    }

    @Test
    public void afterADateAFailedOrEmptyAnswerShowsOopsAndNoDate() throws Exception {
        ActivityController<ShakenDateActivity> controller = open("sh2");
        TestSupport.registerUser("sh2-bea", "Bea", "female", -1.1, 36.8);
        ShakenDateActivity shaken = controller.get();
        TextView searching = shaken.findViewById(R.id.searching);
        shake(sensors, accelerometer);
        TestSupport.waitFor("a date", () -> shadowOf(shaken).getNextStartedActivity() != null);
        // A pause and a resume, as when coming back from the date screen, register the detector
        // again so that the next shakes reach it.
        controller.pause().resume();

        // With the backend stopped the request fails, which must show the failure text and start
        // nothing.
        server.stop();
        shake(sensors, accelerometer);
        TestSupport.waitFor("the failure", () -> searching.getText().toString().equals("OOPS!! Try again"));
        assertNull(shadowOf(shaken).getNextStartedActivity());

        // An OK status with an empty data list is handled like a failure: the same text is shown
        // and no date is started.
        serveInstead("HTTP/1.1 200 OK", "shakeit", "{\"status\":\"OK\",\"data\":[]}");
        shake(sensors, accelerometer);
        assertEquals("Finding a Date for you...", searching.getText().toString());
        TestSupport.waitFor("the empty answer", () -> searching.getText().toString().equals("OOPS!! Try again"));
        assertNull(shadowOf(shaken).getNextStartedActivity());

        shake(sensors, accelerometer);
        controller.pause(); // left while the request runs: a failure does not listen again
        TestSupport.waitFor("the answer", () -> searching.getText().toString().equals("OOPS!! Try again"));
        // The failure arrived while the screen was paused, so the detector stays unregistered
        // until resume registers exactly one listener.
        assertTrue(sensors.getListeners().isEmpty());
        controller.resume();
        assertEquals(1, sensors.getListeners().size());
    }
}
