package com.veldania.souyue.ent.activity;

/**
 * The merchants to subscribe to, opened with extra nav_index (a manager_grid_* string id).
 */
public class EntSquareActivity extends BaseActivity {
}
