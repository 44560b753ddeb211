/*
 * Empty event type; posting one makes a subscribed friend list reload.
 */
package cn.ralvotix.dazahui.bean.event;

public class FriendEvent {
}
