package com.valdelix.baselibrary.model;

public enum ScreenOrientation {
    LANDSCAPE,
    PORTRAIT_CORP
}
