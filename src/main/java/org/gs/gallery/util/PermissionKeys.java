package org.gs.gallery.util;

public class PermissionKeys {
    /** The delete permission's state: unset until AllPhotoActivity stores 1. */
    public static final String DELETE_PERMISSION = "delete_permission";
    /** Set once ads are bought off. */
    public static final String REMOVE_ADS = "remove_ads";
}
