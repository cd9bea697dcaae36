/*
 * Checks that Gson, with its Unsafe allocator turned off, maps a platform-list reply onto
 * ThirdLoginBean: the head's status and hasmore flag, and each body entry's category and isShow
 * value.
 */
package com.veldania.souyue.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.GsonBuilder;

import org.junit.Test;

public class ThirdLoginBeanTest {

    @Test
    public void parsesPlatformsReply() {
        String json = "{\"head\":{\"status\":200,\"hasmore\":false},"
                + "\"body\":[{\"category\":\"sina\",\"isShow\":\"1\"},{\"category\":\"qq\",\"isShow\":\"0\"}]}";

        // Without Unsafe, Gson must build the beans through their own constructors, which the
        // nested classes have only when they are static.
        ThirdLoginBean bean = new GsonBuilder().disableJdkUnsafe().create()
                .fromJson(json, ThirdLoginBean.class);

        assertEquals(200, bean.getHead().getStatus());
        assertFalse(bean.getHead().getHasmore());
        // The body array becomes the login list in order, so index 1 is the second entry, the qq
        // one whose isShow is "0".
        assertEquals(2, bean.getLoginList().size());
        assertEquals("qq", bean.getLoginList().get(1).getCategory());
        assertEquals("0", bean.getLoginList().get(1).getIsshow());
    }
}
