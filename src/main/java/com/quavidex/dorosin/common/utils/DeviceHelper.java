/*
 * Maps a device product key to the resources the app shows for that device: its list icon, pairing
 * result images, pairing title, the property name that toggles it, countdown bitmaps, and
 * manufacturer and model choices. Each method switches on the key, recognizes at most two literal
 * keys, and sends any other key to a default branch that returns the first key's resources. A null
 * key throws NullPointerException in every method, because Java's switch on a String dereferences
 * it.
 */
package com.quavidex.dorosin.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quavidex.dorosin.R;

import java.util.ArrayList;
import java.util.Arrays;

public class DeviceHelper {
    /**
     * Returns a drawable resource id: the second key gets the garage-door icon, and every other
     * key gets the connector icon.
     */
    public static int getDeviceIcon(String productKey) {
        switch (productKey) {
            case "a1TD1Vkd6BI":
                return R.drawable.ic_connector;
            case "a2u6sbD3rex":
                return R.drawable.ic_garage_door;

            default:
                return R.drawable.ic_connector;
        }
    }

    //配网时显示成功/失败的图片
    public static int[] getDeviceConfigIcons(String productKey) {
        // Builds a new two-element array on each call, with the success image at index 0 and the
        // failure image at index 1, so callers may change it freely.
        switch (productKey) {
            case "a1TD1Vkd6BI":
                return new int[]{R.drawable.ic_config_connector_green, R.drawable.ic_config_connector_red};
            case "a2u6sbD3rex":
                return new int[]{R.drawable.ic_config_garage_green, R.drawable.ic_config_garage_red};

            default:
                return new int[]{R.drawable.ic_config_connector_green, R.drawable.ic_config_connector_red};
        }
    }

    public static int getConfigTitle(String productKey) {
        switch (productKey) {
            case "a1TD1Vkd6BI":
                return R.string.config_connector_title;
            case "a2u6sbD3rex":
                return R.string.config_garage_door_title;

            default:
                return R.string.config_connector_title;
        }
    }

    /**
     * Known and unknown keys all fall through to one branch, so the result is always "ON".
     */
    public static String getSwitchPropertyName(String productKey) {
        switch (productKey) {
            case "a1TD1Vkd6BI":
            case "a2u6sbD3rex":
            default:
                return "ON";
        }
    }

    /**
     * Decodes a new Bitmap from resources on every call; the key has no effect because its only
     * case falls through to default.
     */
    public static Bitmap getCountdownIcon(String productKey, Context context) {
        switch (productKey) {
            case "a1TD1Vkd6BI":
            default:
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.countdown_connector_status);
        }
    }


    public static Bitmap getCountdownDisableIcon(String productKey, Context context) {
        switch (productKey) {
            case "a1TD1Vkd6BI":
            default:
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.countdown_connector_disable_status);
        }
    }

    /**
     * Every branch loads the same string array, and copying it into a new ArrayList gives the
     * caller a mutable list that is separate from the resource array.
     */
    public static ArrayList<String> getManufacturerList(Context context, String productKey) {
        ArrayList<String> manufacturerList = new ArrayList<>();
        switch (productKey) {
            case "a1TD1Vkd6BI":
                manufacturerList.addAll(Arrays.asList(context.getResources().getStringArray(R.array.manufacturer)));
                break;
            case "a2u6sbD3rex":
                manufacturerList.addAll(Arrays.asList(context.getResources().getStringArray(R.array.manufacturer)));
                break;
            default:
                manufacturerList.addAll(Arrays.asList(context.getResources().getStringArray(R.array.manufacturer)));
                break;
        }
        return manufacturerList;
    }

    /**
     * Follows the manufacturer list pattern, but is built from the model string array.
     */
    public static ArrayList<String> getModelList(Context context, String productKey) {
        ArrayList<String> modelList = new ArrayList<>();
        switch (productKey) {
            case "a1TD1Vkd6BI":
                modelList.addAll(Arrays.asList(context.getResources().getStringArray(R.array.model)));
                break;
            case "a2u6sbD3rex":

                modelList.addAll(Arrays.asList(context.getResources().getStringArray(R.array.model)));
                break;
            default:
                modelList.addAll(Arrays.asList(context.getResources().getStringArray(R.array.model)));
                break;
        }
        return modelList;
    }
}
