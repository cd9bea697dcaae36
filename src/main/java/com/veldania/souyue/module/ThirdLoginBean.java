/*
 * Response model with a head and a body. The head holds an int status and a hasmore flag. The body
 * is a list of ThirdLoginInfo entries, each with a category and an isShow value.
 */
package com.veldania.souyue.module;

import java.util.List;

public class ThirdLoginBean extends ResponseObject {

    private Head head;
    /**
     * Stored and returned as given by setLoginList, with no copy; it stays null until that setter
     * is called.
     */
    private List<ThirdLoginInfo> body;
    
    public void setHead(Head head) {
        this.head = head;
    }
    public Head getHead() {
        return head;
    }
    public void setLoginList(List<ThirdLoginInfo> body) {
        this.body = body;
    }
    public List<ThirdLoginInfo> getLoginList() {
        return body;
    }
   
    public static class ThirdLoginInfo extends ResponseObject{
        private String category;
        /**
         * Held as a String, not a boolean; no conversion to a flag is done in this class.
         */
        private String isShow;
        public void setCategory(String category) {
            this.category = category;
        }
        public String getCategory() {
            return category;
        }
        public void setIsshow(String isshow) {
            this.isShow = isshow;
        }
        public String getIsshow() {
            return isShow;
        }
       
    }
    
    public static class Head extends ResponseObject{
        private int status;
        private boolean hasmore;
        public void setStatus(int status) {
            this.status = status;
        }
        public int getStatus() {
            return status;
        }
        public void setHasmore(boolean hasmore) {
            this.hasmore = hasmore;
        }
        public boolean getHasmore() {
            return hasmore;
        }
    }
}
