/*
 * Shared constants: integer HTTP status codes plus two fixed strings for device type and version.
 */
package com.we.woyaoqiangdan.utils;

public class GoByFrameWorkContext {
    /**
     * 500 is the only code here outside the 2xx and 4xx ranges.
     */
    public static final int HTTP_ERROR_CODE = 500;
    public static final int HTTP_STATUS_OK = 200;//successful
    public static final int HTTP_STATUS_CREATED = 201;//Returns a newly-created resource
    public static final int HTTP_STATUS_BADREQUEST = 400;
    public static final int HTTP_STATUS_UNAUTHORIZED = 401;
    public static final int HTTP_STATUS_FORBIDEN = 403;
    public static final int HTTP_STATUS_NOTFOUND = 404;


    public static final String DEVICE_TYPE = "android";
    public static final String VERSION = "1.0";
}
