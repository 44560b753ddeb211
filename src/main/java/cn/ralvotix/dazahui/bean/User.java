/*
 * Reply to login and register: Result's success flag and message plus obj, the signed-in account
 * with id, name, phone and token. SignInObserver stores obj through AppPreferences.saveUser only
 * when success is true and obj is non-null.
 */
package cn.ralvotix.dazahui.bean;

/**
 * 用户信息
 */
public class User extends Result {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private int id;
        private String name;
        private String phone;
        private String token;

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

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
