package com.belmevio.fmbconnect.model;

/**
 * The web service's base URL. The setting fmb.service.url points it elsewhere, such as at the
 * stand-in in stubs/.
 */
public class WebServices {

    public static final String MAINURL = System.getProperty("fmb.service.url",
            "http://services.app-backend.example/FMBService_New1.asmx/");
}
