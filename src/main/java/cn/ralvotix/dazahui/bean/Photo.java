/*
 * Image search reply: totalNum is the overall hit count and data holds one page of hits, each with
 * an id, abs text and image_url. Unlike the account replies it does not extend Result, so it has
 * no success flag or message.
 */
package cn.ralvotix.dazahui.bean;

import java.util.List;

/**
 * 图片搜索结果：总数和当前页的图片
 */
public class Photo {
    private int totalNum;
    private List<DataBean> data;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String abs;
        private String image_url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAbs() {
            return abs;
        }

        public void setAbs(String abs) {
            this.abs = abs;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }
    }
}
