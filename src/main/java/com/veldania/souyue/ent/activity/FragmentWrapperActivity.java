package com.veldania.souyue.ent.activity;

/**
 * Hosts a merchant page named by the extra fragment (clubCard: the member card, with mall_id and its colours).
 */
public class FragmentWrapperActivity extends BaseActivity {
}
