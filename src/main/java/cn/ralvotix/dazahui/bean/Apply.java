/*
 * Server reply for friend requests: the success flag and message come from Result, and obj is the
 * list of requests. Each ObjBean carries an id, the requester's user_name and user_phone, and
 * pass; its getter and setter names keep the underscore form so the JSON property names stay
 * user_name and user_phone.
 */
package cn.ralvotix.dazahui.bean;

import java.util.List;

/**
 * 好友申请列表
 */
public class Apply extends Result {
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private int id;
        private String user_name;
        private String user_phone;
        private boolean pass;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public void setUser_phone(String user_phone) {
            this.user_phone = user_phone;
        }

        public boolean isPass() {
            return pass;
        }

        public void setPass(boolean pass) {
            this.pass = pass;
        }
    }
}
