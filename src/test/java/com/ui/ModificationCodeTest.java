/*
 * Checks ModificationCode's helpers one at a time under Robolectric. Inputs are settings stored as
 * strings and cameras registered through CameraHost.addCamera. The helpers read the default shared
 * preferences and report through static fields. Static fields keep whatever the last call wrote,
 * so tests assign the statics they depend on, such as sNS, sCam and sGetMaxISO, before calling.
 * Each test then reads the fields back and compares them with worked values.
 */
package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import unnamed.goo;
import unnamed.gpx;
import unnamed.gpz;
import unnamed.gqa;
import unnamed.mjz;

@RunWith(RobolectricTestRunner.class)
public class ModificationCodeTest {

    /** Stores a setting as the host's settings screen does: a string. */
    private static void set(String key, String value) {
        // commit writes synchronously, so the value is visible to the very next read in the test.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString(key, value).commit();
    }

    /**
     * Every camera made here shares the same sensitivities and a 4032 × 3024 array; only the ID
     * and the facing vary.
     */
    private static mjz camera(String id, int facing) throws Exception {
        CameraManager manager = CameraHost.addCamera(id, facing, 60, 800, 4032, 3024);
        return new mjz(manager.getCameraCharacteristics(id));
    }

    /** Runs MinISOParamDesired from the given exposure; gives time, analog and digital gain. */
    private static String exposure(float timeMs, float analogGain, float digitalGain) {
        ModificationCode.sGetDesired_exposure_time_ms = timeMs;
        ModificationCode.sGetDesired_analog_gain = analogGain;
        ModificationCode.sGetDesired_digital_gain = digitalGain;
        // sGetMaxISO is reset to 16 each time because it bounds the analog gain in the results
        // below, and other calls may have left a different value in it.
        ModificationCode.sGetMaxISO = 16;
        ModificationCode.MinISOParamDesired();
        // Float's toString formats each value, so results read like 50.0 8.0 1.0.
        return ModificationCode.sGetDesired_exposure_time_ms + " " + ModificationCode.sGetDesired_analog_gain
                + " " + ModificationCode.sGetDesired_digital_gain;
    }

    @Test
    public void startReadsJpegQualityAndSetsAppContext() throws Exception {
        set("pref_quality_jpg_option_available_key", "90");
        // The constructor alone is expected to read the JPEG quality and keep the application
        // context.
        new ModificationCode();
        assertEquals(90, ModificationCode.sJPGQuality);
        assertSame(RuntimeEnvironment.getApplication(), ModificationCode.appContext);
    }

    @Test
    public void menuValueParsesStringSettings() {
        set("pref_motion_option_available_key", "7");
        assertEquals(7, ModificationCode.MenuValue("pref_motion_option_available_key"));
        assertEquals(7f, ModificationCode.MenuValueFloat("pref_motion_option_available_key"), 0f);
    }

    @Test
    public void unsetSettingsGiveZeroAndNonNumericOnesThrow() {
        // An unset key reads as 0, while JPGQuality is expected to yield 100 in that case.
        assertEquals(0, ModificationCode.MenuValue("pref_quality_jpg_option_available_key"));
        ModificationCode.JPGQuality();
        assertEquals(100, ModificationCode.sJPGQuality);

        set("pref_quality_jpg_option_available_key", "high");
        // A non-numeric stored string surfaces as NumberFormatException instead of falling back to
        // a default.
        assertThrows(NumberFormatException.class, ModificationCode::JPGQuality);
    }

    @Test
    public void getLensDividesSensitivityAndTruncatesMegapixels() throws Exception {
        // The array holds 4032 × 3024 = 12,192,768 pixels, and the expected sHardware of 12 is the
        // whole millions; 13 is the expected sGetMaxISO for the sensitivities 60 and 800 that
        // camera() sets.
        ModificationCode.GetLens(camera("0", CameraMetadata.LENS_FACING_BACK));
        assertEquals(13f, ModificationCode.sGetMaxISO, 0f);
        assertEquals(CameraMetadata.LENS_FACING_BACK, ModificationCode.sCam);
        assertEquals(12, ModificationCode.sHardware);
    }

    @Test
    public void fixMultiCamIdTakesFirstIdOfSameFacing() throws Exception {
        // These calls matter only for their side effect: each one registers its camera on the
        // shared manager, giving IDs 0 facing back, and 1 and 2 both facing front.
        camera("0", CameraMetadata.LENS_FACING_BACK);
        camera("1", CameraMetadata.LENS_FACING_FRONT);
        CameraManager manager = CameraHost.addCamera("2", CameraMetadata.LENS_FACING_FRONT, 60, 800, 1, 1);

        ModificationCode.sCam = CameraMetadata.LENS_FACING_FRONT;
        // Two IDs face front, and the first one listed, "1", is expected.
        ModificationCode.FixMultiCamID(manager);
        assertEquals("1", ModificationCode.sFixMultiCamID);

        ModificationCode.sCam = CameraMetadata.LENS_FACING_EXTERNAL;
        // No registered camera faces externally, so an empty string is expected.
        ModificationCode.FixMultiCamID(manager);
        assertEquals("", ModificationCode.sFixMultiCamID);
    }

    @Test
    public void getInputModelReadsTheSettingOfTheLensFacing() throws Exception {
        set("pref_model_back_option_available_key", "1");
        set("pref_model_front_option_available_key", "2");
        ModificationCode.getInputModel(camera("0", CameraMetadata.LENS_FACING_BACK));
        assertEquals("LGE bullhead", ModificationCode.sGetMake + " " + ModificationCode.sGetDevice);
        ModificationCode.getInputModel(camera("1", CameraMetadata.LENS_FACING_FRONT));
        assertEquals("Huawei Angler", ModificationCode.sGetMake + " " + ModificationCode.sGetDevice);
    }

    @Test
    public void getInputModelDefaultsAndSharedValues() throws Exception {
        mjz back = camera("0", CameraMetadata.LENS_FACING_BACK);
        // These values are preset to show that getInputModel overwrites them when the lens setting
        // is unset.
        ModificationCode.sGetMake = "LGE";
        ModificationCode.sGetDevice = "bullhead";
        ModificationCode.getInputModel(back);
        assertEquals("google sargo", ModificationCode.sGetMake + " " + ModificationCode.sGetDevice);

        set("pref_model_back_option_available_key", "11");
        ModificationCode.getInputModel(back);
        assertEquals("google bramble", ModificationCode.sGetMake + " " + ModificationCode.sGetDevice);
    }

    @Test
    public void whatActiveSetsOnlyTheActiveParametersSwitch() {
        // goo.a is set first, to show that calls for the AWB kind leave the astro switch alone.
        goo.a = 1;
        ModificationCode.WhatActive(new gpx(gpz.GOOGLE_AWB), gqa.GOOGLE_AWB_ON);
        assertEquals(1, goo.b);
        ModificationCode.WhatActive(new gpx(gpz.GOOGLE_AWB), gqa.ASTRO_ON); // not an AWB on value
        assertEquals(0, goo.b);
        assertEquals(1, goo.a);

        ModificationCode.WhatActive(new gpx(gpz.ASTRO), gqa.GOOGLE_AWB_ON); // not an astro on value
        assertEquals(0, goo.a);
        // ASTROAT is expected to count as on for the astro switch.
        ModificationCode.WhatActive(new gpx(gpz.ASTRO), gqa.ASTROAT);
        assertEquals(1, goo.a);
        assertEquals(0, goo.b);
    }

    @Test
    public void minIsoParamDesiredCapsExposureAsItsCommentSays() {
        ModificationCode.sNS = 0;
        set("pref_exp_photo_option_available_key", "500");
        // With the setting at 500, time is capped at 50 and the product of time and gain is kept:
        // 200 × 2 = 400 = 50 × 8.
        assertEquals("50.0 8.0 1.0", exposure(200, 2, 1));
        // Here 2000 × 2 = 4000 would need an analog gain of 80 at time 50, above the limit of 16,
        // so analog stops at 16 and digital takes the remaining 5, since 50 × 16 × 5 = 4000.
        assertEquals("50.0 16.0 5.0", exposure(2000, 2, 1));
        // A time of 50.5 against the cap of 50 gives a ratio of 1.01, and all three values are
        // expected unchanged.
        assertEquals("50.5 1.0 1.0", exposure(50.5f, 1, 1)); // an excess below 1.0 is no excess
    }

    @Test
    public void minIsoParamDesiredNightKeyAndZeroCap() {
        set("pref_exp_photo_option_available_key", "500");
        set("NS Exposure no using", "1000");
        // With sNS at 1, the night key sets the cap instead: 1000 gives a time of 100, and 200 × 2
        // = 100 × 4.
        ModificationCode.sNS = 1;
        assertEquals("100.0 4.0 1.0", exposure(200, 2, 1));

        set("NS Exposure no using", "0");
        // A night value of 0 leaves all inputs as given.
        assertEquals("200.0 2.0 1.0", exposure(200, 2, 1));
    }

    @Test
    public void settingsModificationHidesAdvanceAndFastSettingsWhenOff() {
        List<String> keys = new ArrayList<>();
        ModificationCode.SettingsModification(keys);
        // With both switches unset, 14 keys are hidden, and the fast settings category comes last.
        assertEquals(14, keys.size());
        assertEquals("pref_category_fast_settings", keys.get(13));

        set("pref_enabled_advance_option_available_key", "1");
        set("pref_enabled_fast_settings_option_available_key", "1");
        keys.clear();
        ModificationCode.SettingsModification(keys);
        // With both switches on, nothing is hidden on the default device.
        assertEquals(List.of(), keys);
    }

    @Test
    public void settingsModificationHidesDeviceAndBoardKeys() {
        set("pref_enabled_advance_option_available_key", "1");
        set("pref_enabled_fast_settings_option_available_key", "1");
        List<String> keys = new ArrayList<>();
        // ShadowBuild changes the device name that the code reads, and this name is expected to
        // add its own three keys.
        ShadowBuild.setDevice("raphael");
        ModificationCode.SettingsModification(keys);
        assertEquals(Arrays.asList("pref_focus_tracking_option_available_key",
                "pref_bitrate_slowmo_option_available_key", "pref_slowmohide_option_available_key"), keys);

        keys.clear();
        ShadowBuild.setDevice("generic");
        // A device name expected to add nothing isolates the keys that the board name adds.
        ShadowBuild.setBoard("sdm845");
        ModificationCode.SettingsModification(keys);
        assertEquals(Arrays.asList("pref_focus_tracking_option_available_key",
                "pref_motion_option_available_key", "pref_camera_mc_fly_photo_option_available_key"), keys);
    }

    @Test
    public void microVideoSizeFromSetting() throws Exception {
        ModificationCode code = new ModificationCode();
        code.MicroVideo();
        // With the setting unset, the size is 768 × 1024, width first and the smaller of the two.
        assertEquals(768, ModificationCode.sMicroW);
        assertEquals(1024, ModificationCode.sMicroH);

        set("pref_micro_res_option_available_key", "6");
        code.MicroVideo();
        // Setting 6 is expected to give 2160 × 3840.
        assertEquals(2160, ModificationCode.sMicroW);
        assertEquals(3840, ModificationCode.sMicroH);
    }

    @Test
    public void showTShowsALongToastWithTheText() throws Exception {
        ModificationCode.showT("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // The duration is checked as well as the text, so showT has to use Toast.LENGTH_LONG.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
