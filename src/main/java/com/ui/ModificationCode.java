/*
 * Holds process-wide static camera settings built from user preferences and camera
 * characteristics, for other camera code to read and rewrite. Preferences arrive through
 * MenuValue, which reads the default shared preferences of a fresh package context and parses the
 * stored string as an int, giving 0 for an absent key; most setters then pick values in a switch
 * or fall back when that result is 0. GetLens has to run before MinISOParamDesired, which caps
 * gain with sGetMaxISO, and before FixMultiCamID, which matches camera IDs against sCam.
 * MinISOParamDesired reads and overwrites the three desired exposure fields in place.
 */
package com.ui;

import android.annotation.SuppressLint;
import android.app.AppGlobals;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Size;
import android.widget.Toast;

import java.util.List;

import unnamed.goo;
import unnamed.gpx;
import unnamed.gpz;
import unnamed.gqa;
import unnamed.mjz;

public class ModificationCode {
    /**
     * Set by the constructor, but the static methods here call getAppContext again each time
     * instead of reading this field.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /**
     * Make and device strings chosen by getInputModel from a preference value.
     */
    public static String sGetMake;
    public static String sGetDevice;

    /**
     * Ratio of maximum analog sensitivity to the lowest sensitivity, worked out in int arithmetic
     * before being stored as a float.
     */
    public static float sGetMaxISO;
    /**
     * Desired exposure time, analog gain and digital gain; MinISOParamDesired keeps their product
     * while moving it between the three factors.
     */
    public static float sGetDesired_exposure_time_ms;
    public static float sGetDesired_analog_gain;
    public static float sGetDesired_digital_gain;

    /**
     * sCam holds the LENS_FACING value from GetLens; sHardware holds the sensor megapixel count.
     */
    public static int sCam;
    public static int sHardware;
    /**
     * JPEG quality from the preference, or 100 when the preference is absent or 0.
     */
    public static int sJPGQuality;

    /**
     * ID of the first camera whose facing equals sCam, or an empty string when none matches.
     */
    public static String sFixMultiCamID;
    public static int sHdr_process;
    /**
     * Micro video height and width, set only by MicroVideo.
     */
    static int sMicroH;
    static int sMicroW;
    /**
     * A nonzero value makes MinISOParamDesired read the night exposure preference instead of the
     * photo one.
     */
    public static int sNS;

    /**
     * JPGQuality runs first and resolves its own context through MenuValue, so a
     * NameNotFoundException from either call escapes the constructor.
     */
    public ModificationCode() throws PackageManager.NameNotFoundException {
        JPGQuality();
        appContext = getAppContext();
    }

    /**
     * Fills sGetMaxISO, sCam and sHardware from the given characteristics; both facing branches
     * store the same megapixel count.
     */
    public static void GetLens(final mjz characteristics) {
        int lowestSensitivity = characteristics.b(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE).getLower();
        int maxAnalogSensitivity = characteristics.b(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY);
        // The division is integer division, so 800 over 100 gives 8, while 700 over 100 also gives
        // 7.
        sGetMaxISO = maxAnalogSensitivity / lowestSensitivity;
        sCam = characteristics.b(CameraCharacteristics.LENS_FACING);
        Size XY = characteristics.b(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
        int sensorX = XY.getWidth();
        int sensorY = XY.getHeight();
        // Megapixels are truncated, for example 4032 by 3024 gives 12192768 pixels, stored as 12.
        int Megapixels = (int) ((float) sensorX * sensorY / 1000000.0f);
        if (sCam != CameraMetadata.LENS_FACING_FRONT) {
            sHardware = Megapixels;
        } else {
            sHardware = Megapixels;
        }
    }

    public static void JPGQuality() {
        int jpg = MenuValue("pref_quality_jpg_option_available_key");
        // MenuValue returns 0 for both an absent key and a stored "0", so both cases select 100.
        if (jpg == 0) {
            sJPGQuality = 100;
        } else {
            sJPGQuality = jpg;
        }
    }

    /**
     * Scans every camera ID in list order and keeps the first one facing the same way as sCam; a
     * CameraAccessException from the manager propagates to the caller.
     */
    public static void FixMultiCamID(CameraManager manager) throws CameraAccessException {
        String[] ids = manager.getCameraIdList();
        for (String id : ids) {
            int facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (facing == sCam) {
                sFixMultiCamID = id;
                return;
            }
        }
        sFixMultiCamID = "";
    }

    @SuppressWarnings("deprecation")
    public static Context getAppContext() throws PackageManager.NameNotFoundException {
        // Builds a context for this app's own package with its code included, then returns that
        // context's application context.
        Application app = AppGlobals.getInitialApplication();
        return app.createPackageContext(app.getPackageName(),
                Context.CONTEXT_INCLUDE_CODE).getApplicationContext();
    }

    public static int MenuValue(String x) {
        try {
            Context context = getAppContext();
            // Checking contains first is what turns an absent key into 0 rather than a parse of a
            // null string.
            if (!PreferenceManager.getDefaultSharedPreferences(context).contains(x))
                return 0;
            // Values are stored as strings, so a non-numeric value throws NumberFormatException,
            // which rethrow passes on unchecked.
            return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(x, null));
        } catch (Throwable throwable) {
            // rethrow always throws, and writing it as a throw statement lets the method compile
            // without a return.
            throw rethrow(throwable);
        }
    }

    public static float MenuValueFloat(String x) {
        // The int is widened, so the float result always holds a whole number.
        return MenuValue(x);
    }

    /**
     * Sets goo.b for the AWB parameter and goo.a for the ASTRO parameter to 1 or 0 depending on
     * the chosen value; any other parameter leaves both flags untouched.
     */
    public static void WhatActive(final gpx parameter, final gqa value) {
        gpz active = parameter.a();
        if (active == gpz.GOOGLE_AWB) {
            if (value == gqa.GOOGLE_AWB_AUTO || value == gqa.GOOGLE_AWB_ON) {
                goo.b = 1;
            } else {
                goo.b = 0;
            }
        } else if (active == gpz.ASTRO) {
            if (value == gqa.ASTROAT || value == gqa.ASTRO_ON) {
                goo.a = 1;
            } else {
                goo.a = 0;
            }
        }
    }

    /**
     * Caps exposure time at a preference given in tenths, moving the excess into analog gain and
     * then digital gain while keeping the product. Example: preference 330 gives a cap of 33.0;
     * exposure 100 with gains 2 and 1 gives a product of 200; 200 / 33 is about 6.06, below a max
     * ISO of 8, so analog gain becomes 6.06, digital gain 1 and exposure 33.
     */
    public static void MinISOParamDesired() {
        if (sNS != 0) {
            // Same capping as the photo branch below, but read from the night key.
            int exposurePreference = MenuValue("NS Exposure no using");
            if (exposurePreference != 0) {
                float maxExposureTime = exposurePreference / 10.0f;
                float tmp = sGetDesired_exposure_time_ms * sGetDesired_analog_gain * sGetDesired_digital_gain;
                // The difference is truncated to an int, so a product less than one unit above the
                // cap, such as 33.9 against 33, takes the else branch.
                if (((int) (tmp - maxExposureTime)) > 0) {
                    float tmpTime = tmp / maxExposureTime;
                    if (((int) (tmpTime - sGetMaxISO)) > 0) {
                        sGetDesired_digital_gain = tmpTime / sGetMaxISO;
                        sGetDesired_analog_gain = sGetMaxISO;
                        sGetDesired_exposure_time_ms = maxExposureTime;
                    } else {
                        sGetDesired_digital_gain = 1;
                        sGetDesired_analog_gain = tmpTime;
                        sGetDesired_exposure_time_ms = maxExposureTime;
                    }
                } else {
                    // Under the cap, the whole product goes into exposure time and both gains are
                    // reset to 1.
                    sGetDesired_digital_gain = 1;
                    sGetDesired_analog_gain = 1;
                    sGetDesired_exposure_time_ms = tmp;
                }
            }
        } else {
            // A preference value of 0 leaves all three fields unchanged.
            int exposurePreference = MenuValue("pref_exp_photo_option_available_key");
            if (exposurePreference != 0) {
                float maxExposureTime = exposurePreference / 10.0f;
                float tmp = sGetDesired_exposure_time_ms * sGetDesired_analog_gain * sGetDesired_digital_gain;
                if (((int) (tmp - maxExposureTime)) > 0) {
                    float tmpTime = tmp / maxExposureTime;
                    if (((int) (tmpTime - sGetMaxISO)) > 0) {
                        sGetDesired_digital_gain = tmpTime / sGetMaxISO;
                        sGetDesired_analog_gain = sGetMaxISO;
                        sGetDesired_exposure_time_ms = maxExposureTime;
                    } else {
                        sGetDesired_digital_gain = 1;
                        sGetDesired_analog_gain = tmpTime;
                        sGetDesired_exposure_time_ms = maxExposureTime;
                    }
                } else {
                    sGetDesired_digital_gain = 1;
                    sGetDesired_analog_gain = 1;
                    sGetDesired_exposure_time_ms = tmp;
                }
            }
        }
    }

    /**
     * Appends preference keys to the given raw list and never removes any; the same key can be
     * added twice, for example the motion key when the advanced option is off on an sdm845 board.
     */
    @SuppressWarnings("unchecked")
    public static void SettingsModification(List mListPreferenceKeys) {
        // An absent advanced option reads as 0, so these keys are added by default.
        if (MenuValue("pref_enabled_advance_option_available_key") == 0) {
            mListPreferenceKeys.add("pref_theme_inteface_option_available_key");
            mListPreferenceKeys.add("pref_camera_google_photo_option_available_key");
            mListPreferenceKeys.add("pref_max_brightness_option_available_key");
            mListPreferenceKeys.add("pref_category_hdr_plus_key");
            mListPreferenceKeys.add("pref_portrait_settings_key");
            mListPreferenceKeys.add("pref_config_name_option_available_key");
            mListPreferenceKeys.add("pref_deleted_settings_option_available_key");
            mListPreferenceKeys.add("pref_night_shooting_settings_key");
            mListPreferenceKeys.add("pref_enabled_fast_settings_option_available_key");
            mListPreferenceKeys.add("pref_opening_interface_option_available_key");
            mListPreferenceKeys.add("pref_motion_option_available_key");
            mListPreferenceKeys.add("pref_zoom_max_option_available_key");
            mListPreferenceKeys.add("pref_focus_time_camera_option_available_key");
        }

        if (MenuValue("pref_enabled_fast_settings_option_available_key") == 0) {
            mListPreferenceKeys.add("pref_category_fast_settings");
        }

        // Device and board checks compare Build values by exact, case-sensitive string.
        if (Build.DEVICE.equals("raphael")) {
            mListPreferenceKeys.add("pref_focus_tracking_option_available_key");
        }

        if (Build.DEVICE.equals("davinci")) {
            mListPreferenceKeys.add("pref_focus_tracking_option_available_key");
        }

        if (Build.DEVICE.equals("cepheus")) {
            mListPreferenceKeys.add("pref_focus_tracking_option_available_key");
        }

        if (Build.DEVICE.equals("raphael")) {
            mListPreferenceKeys.add("pref_bitrate_slowmo_option_available_key");
        }

        if (Build.DEVICE.equals("davinci")) {
            mListPreferenceKeys.add("pref_bitrate_slowmo_option_available_key");
        }

        if (Build.DEVICE.equals("cepheus")) {
            mListPreferenceKeys.add("pref_bitrate_slowmo_option_available_key");
        }

        if (Build.DEVICE.equals("raphael")) {
            mListPreferenceKeys.add("pref_slowmohide_option_available_key");
        }

        if (Build.DEVICE.equals("davinci")) {
            mListPreferenceKeys.add("pref_slowmohide_option_available_key");
        }

        if (Build.DEVICE.equals("cepheus")) {
            mListPreferenceKeys.add("pref_slowmohide_option_available_key");
        }

        if (Build.BOARD.equals("sdm845")) {
            mListPreferenceKeys.add("pref_focus_tracking_option_available_key");
        }

        if (Build.BOARD.equals("sdm845")) {
            mListPreferenceKeys.add("pref_motion_option_available_key");
        }

        if (Build.BOARD.equals("sdm845")) {
            mListPreferenceKeys.add("pref_camera_mc_fly_photo_option_available_key");
        }
    }

    public static void getInputModel(mjz characteristics) {
        int res;
        // Back and external cameras both read the back preference.
        if (characteristics.a(CameraCharacteristics.LENS_FACING) != CameraMetadata.LENS_FACING_FRONT)
            res = MenuValue("pref_model_back_option_available_key");
        else
            res = MenuValue("pref_model_front_option_available_key");

        // Default pair, kept for 0 and any value that matches no case below.
        sGetMake = "google";
        sGetDevice = "sargo";

        switch (res) {
            case 1:
                sGetMake = "LGE";
                sGetDevice = "bullhead";
                break;
            case 2:
                sGetMake = "Huawei";
                sGetDevice = "Angler";
                break;

            // Google
            case 3:
                sGetMake = "google";
                sGetDevice = "marlin";
                break;
            case 4:
                sGetMake = "google";
                sGetDevice = "walleye";
                break;
            case 5:
                sGetMake = "google";
                sGetDevice = "taimen";
                break;
            case 6:
                sGetMake = "google";
                sGetDevice = "blueline";
                break;
            case 7:
                sGetMake = "google";
                sGetDevice = "crosshatch";
                break;
            case 8:
                sGetMake = "google";
                sGetDevice = "bonito";
                break;
            case 9:
                sGetMake = "google";
                sGetDevice = "coral";
                break;
            case 10:
            case 11:
            case 12:
                sGetMake = "google";
                sGetDevice = "bramble";
                // Values 10 to 12 share one pair; return here has the same effect as break because
                // nothing follows the switch.
                return;
        }
    }

    @SuppressWarnings("deprecation")
    public static void showT(String str) throws PackageManager.NameNotFoundException {
        // Each call makes a new package context for the toast.
        Toast.makeText(getAppContext(), str, Toast.LENGTH_LONG).show();
    }

    /**
     * Unlike the other setters this is an instance method; values 0, 2 and anything above 6 all
     * give 768 by 1024.
     */
    public void MicroVideo() {
        int microID = MenuValue("pref_micro_res_option_available_key");

        switch (microID) {
            case 1:
                sMicroW = 480;
                sMicroH = 640;
                break;
            case 2:
                sMicroW = 768;
                sMicroH = 1024;
                break;
            case 3:
                sMicroW = 960;
                sMicroH = 1280;
                break;
            case 4:
                sMicroW = 720;
                sMicroH = 1280;
                break;
            case 5:
                sMicroW = 1080;
                sMicroH = 1920;
                break;
            case 6:
                sMicroW = 2160;
                sMicroH = 3840;
                break;
            default:
                sMicroW = 768;
                sMicroH = 1024;
                break;
        }
    }

    // Rethrows any throwable without declaring it as a checked exception
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown as it is, and the RuntimeException
        // return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
