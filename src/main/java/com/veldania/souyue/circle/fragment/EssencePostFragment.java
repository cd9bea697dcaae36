package com.veldania.souyue.circle.fragment;

import com.veldania.souyue.fragment.SRPFragment;

/**
 * An interest circle's "兴趣圈精华区" (best posts) page; its arguments name the circle (interest_id).
 */
public class EssencePostFragment extends SRPFragment {
}
