/*
 * Retrofit interface for the app's HTTP calls. The account endpoints cover login, registration,
 * code sending, info and renaming, and the friend endpoints cover lists, adding, applications and
 * approval. There is also a photo search and a streaming file download. Each call returns an
 * RxJava Observable that emits the parsed response body.
 */
package cn.ralvotix.dazahui.network;

import cn.ralvotix.dazahui.bean.Apply;
import cn.ralvotix.dazahui.bean.Friends;
import cn.ralvotix.dazahui.bean.Photo;
import cn.ralvotix.dazahui.bean.Result;
import cn.ralvotix.dazahui.bean.User;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {


    @FormUrlEncoded
    @POST("account/getInfo")
    Observable<User> getUserInfo(@Field("user_id")int id);

    @FormUrlEncoded
    @POST("account/update")
    Observable<User> updateName(@Field("id")int id,@Field("name")String name);

    @FormUrlEncoded
    @POST("account/send")//发送验证码
    Observable<Result> sendCode(@Field("phone")String phone);

    @FormUrlEncoded
    @POST("account/login")//登录
    Observable<User> login(@Field("phone")String phone,@Field("password")String password);

    /**
     * Every search sends the fixed rn=15 from the path, and Retrofit appends tag1, tag2 and pn as
     * query parameters after it.
     */
    @GET("listjson?rn=15")
    Observable<Photo> searchPhotos(@Query("tag1")String tag1,@Query("tag2")String tag2,@Query("pn")String pn);

    @FormUrlEncoded
    @POST("friend/getFriendList")
    Observable<Friends> getFriendList(@Field("user_id")int user_id);

    @FormUrlEncoded
    @POST("friend/add")
    Observable<Result> addFriend(@Field("user_id")int user_id,@Field("friend_phone")String friend_phone);

    /**
     * With no relative path, the whole URL comes from the url argument. Streaming leaves the body
     * unbuffered so it can be read bit by bit.
     */
    @GET()
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);

    @FormUrlEncoded
    @POST("account/register")//注册
    Observable<User> register(@Field("phone")String phone, @Field("code")String code, @Field("password")String password);

    @FormUrlEncoded
    @POST("friend/getApplyList")
    Observable<Apply> getApplyList(@Field("user_id")int user_id);

    @FormUrlEncoded
    @POST("friend/pass")
    Observable<Result> passApply(@Field("id")int id);

}
