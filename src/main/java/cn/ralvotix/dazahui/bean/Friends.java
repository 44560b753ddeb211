/*
 * Server reply for the friend list: Result's success flag and message, plus obj, one ObjBean per
 * friend with an id and a name.
 */
package cn.ralvotix.dazahui.bean;

import java.util.List;

/**
 * 好友列表
 */
public class Friends extends Result {
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
