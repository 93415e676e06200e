/*
 * Event that carries one EventType in a public field, set before posting.
 */
package com.we.woyaoqiangdan;

/**
 * EventBus 消息
 */
public class EventMessage {
    public EventType type;

    public enum EventType {
        LOGIN, LOGOUT, REFRESH, UPDATECOIN
    }
}
