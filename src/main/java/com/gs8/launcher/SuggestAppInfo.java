package com.gs8.launcher;

/** An entry of the drawer's suggest rows: a new install (101) or an offer (102-109, 111). */
public class SuggestAppInfo extends AppInfo {
    public int infoType;
    public String campId;
    public String mPkgName;
    public String mOfferSource;
}
