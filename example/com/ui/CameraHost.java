/*
 * Drives ModificationCode's settings and camera helpers once under Robolectric and prints each
 * shared static value they leave behind as name=value lines. Settings come first, from an optional
 * properties file. Next, two cameras are registered. Then each helper is called in turn with those
 * cameras, preference values and parameter switches. Every helper reports through static fields,
 * so each print has to follow the call that fills it.
 */
package com.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.preference.PreferenceManager;
import android.util.Range;
import android.util.Size;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

import unnamed.goo;
import unnamed.gpx;
import unnamed.gpz;
import unnamed.gqa;
import unnamed.mjz;

/**
 * Plays the host camera app's part, with Robolectric standing in for the phone. Run it with
 * mvn -q test -Dtest=CameraHost -Dprefs=example/settings.properties
 */
@RunWith(RobolectricTestRunner.class)
public class CameraHost {

    @Test
    public void run() throws Exception {
        // The path comes from a JVM system property; without it, every setting read later is
        // unset.
        String prefs = System.getProperty("prefs");
        if (prefs != null) {
            Properties settings = new Properties();
            try (Reader reader = new FileReader(prefs)) {
                settings.load(reader);
            }
            // Each value is written as a string, the form the settings screen stores, and commit
            // writes synchronously so the values are in place before the constructor below reads
            // them.
            SharedPreferences.Editor editor = PreferenceManager
                    .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
            for (String key : settings.stringPropertyNames()) {
                editor.putString(key, settings.getProperty(key));
            }
            editor.commit();
        }

        ModificationCode code = new ModificationCode();
        print("sJPGQuality", ModificationCode.sJPGQuality);

        // Both calls register on the application's one CameraManager, so the returned manager
        // lists both IDs and the second return value is not needed.
        CameraManager manager = addCamera("0", CameraMetadata.LENS_FACING_BACK, 50, 800, 4032, 3024);
        addCamera("1", CameraMetadata.LENS_FACING_FRONT, 100, 800, 3264, 2448);
        for (String id : manager.getCameraIdList()) {
            mjz characteristics = new mjz(manager.getCameraCharacteristics(id));
            // GetLens must run before FixMultiCamID, because the ID that FixMultiCamID picks
            // depends on the lens facing that GetLens leaves in sCam.
            ModificationCode.GetLens(characteristics);
            ModificationCode.getInputModel(characteristics);
            ModificationCode.FixMultiCamID(manager);
            print(id + " sGetMaxISO", ModificationCode.sGetMaxISO);
            print(id + " sCam", ModificationCode.sCam);
            print(id + " sHardware", ModificationCode.sHardware);
            print(id + " sGetMake", ModificationCode.sGetMake);
            print(id + " sGetDevice", ModificationCode.sGetDevice);
            print(id + " sFixMultiCamID", ModificationCode.sFixMultiCamID);
        }

        List<String> hidden = new ArrayList<>();
        ModificationCode.SettingsModification(hidden);
        print("hidden", hidden);

        // Each call passes a parameter kind and a value; the goo switches printed after them show
        // which kind each call changed.
        ModificationCode.WhatActive(new gpx(gpz.GOOGLE_AWB), gqa.GOOGLE_AWB_AUTO);
        ModificationCode.WhatActive(new gpx(gpz.ASTRO), gqa.ASTRO_ON);
        print("goo.a", goo.a);
        print("goo.b", goo.b);

        // The three desired values are reset on each pass because MinISOParamDesired writes its
        // result back into them; sGetMaxISO keeps whatever the last GetLens call left.
        for (int ns = 0; ns <= 1; ns++) {
            ModificationCode.sNS = ns;
            ModificationCode.sGetDesired_exposure_time_ms = 200;
            ModificationCode.sGetDesired_analog_gain = 2;
            ModificationCode.sGetDesired_digital_gain = 1;
            ModificationCode.MinISOParamDesired();
            print("sNS=" + ns + " sGetDesired_exposure_time_ms", ModificationCode.sGetDesired_exposure_time_ms);
            print("sNS=" + ns + " sGetDesired_analog_gain", ModificationCode.sGetDesired_analog_gain);
            print("sNS=" + ns + " sGetDesired_digital_gain", ModificationCode.sGetDesired_digital_gain);
        }

        code.MicroVideo();
        print("sMicroW", ModificationCode.sMicroW);
        print("sMicroH", ModificationCode.sMicroH);

        ModificationCode.showT("Settings applied");
        // ShadowToast records the toast instead of displaying it, so its text can be printed here.
        print("toast", ShadowToast.getTextOfLatestToast());
    }

    /** Adds a camera to Robolectric's CameraManager, as the phone would have it. */
    static CameraManager addCamera(String id, int facing, int lowestSensitivity,
                                   int maxAnalogSensitivity, int width, int height) {
        // Robolectric gives a blank characteristics object, and its shadow is what allows keys to
        // be set on it.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        // The upper sensitivity bound is four times the analog maximum, so 800 gives a range up to
        // 3200.
        shadow.set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE,
                new Range<>(lowestSensitivity, maxAnalogSensitivity * 4));
        shadow.set(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY, maxAnalogSensitivity);
        shadow.set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, new Size(width, height));
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        // The application keeps one CameraManager, so cameras added by earlier calls stay listed
        // alongside this one.
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera(id, characteristics);
        return manager;
    }

    /**
     * Every value, including lists and enums, is printed through its toString.
     */
    private static void print(String name, Object value) {
        System.out.println(name + "=" + value);
    }
}
