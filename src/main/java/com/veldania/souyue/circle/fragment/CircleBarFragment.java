package com.veldania.souyue.circle.fragment;

import com.veldania.souyue.fragment.SRPFragment;

/**
 * An interest circle's "兴趣圈圈吧" (circle bar) page; its arguments name the circle (interest_id) and
 * its title.
 */
public class CircleBarFragment extends SRPFragment {
}
