package com.veldania.souyue.ent.activity;

/**
 * A place on the map, opened with extras title, name, lng, lat and address.
 */
public class MapActivity extends BaseActivity {
}
