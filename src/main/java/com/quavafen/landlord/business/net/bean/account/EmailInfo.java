/*
 * Data holder for the user's messages as the server sends them, filled by the JSON parser through
 * its no-argument constructors and setters.
 */
package com.quavafen.landlord.business.net.bean.account;

import java.util.List;

/**
 * The user's mail messages.
 */
public class EmailInfo {

    /**
     * Null when the answer carries no list.
     */
    private List<Message> messages;

    public EmailInfo() {
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    /**
     * Static nested, so the parser can build each message on its own; id and time are long values,
     * and unset ones read 0.
     */
    public static class Message {

        private long id;
        private String title;
        private String content;
        private long time;

        public Message() {
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
