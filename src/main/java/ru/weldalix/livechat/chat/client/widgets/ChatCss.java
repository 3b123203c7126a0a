/*
 * Typed accessors for the class names in the chat stylesheet. Each @ClassName binds a method to
 * the literal CSS class, and GWT builds the implementation through the bundle in ChatResources.
 * The question form uses big, error and errorMessage.
 */
package ru.weldalix.livechat.chat.client.widgets;

import com.google.gwt.resources.client.CssResource;

public interface ChatCss extends CssResource
{
	/**
	 * Styles the asterisk after each required field's title.
	 */
	@ClassName("big")
	String big();

	@ClassName("bottom")
	String bottom();

	@ClassName("chat")
	String chat();

	@ClassName("chat-footer")
	String chatFooter();

	@ClassName("chat-form")
	String chatForm();

	@ClassName("chat-header")
	String chatHeader();

	/**
	 * Added to a field container to mark it invalid; clearErrors removes it.
	 */
	@ClassName("error")
	String error();

	@ClassName("error-message")
	String errorMessage();

	@ClassName("form-group")
	String formGroup();

	@ClassName("group")
	String group();

	@ClassName("leave-message")
	String leaveMessage();

	@ClassName("left-margin")
	String leftMargin();

	@ClassName("logo")
	String logo();

	@ClassName("me")
	String me();

	@ClassName("message")
	String message();

	@ClassName("message-list")
	String messageList();

	@ClassName("online-chat")
	String onlineChat();

	@ClassName("sell-more")
	String sellMore();

	@ClassName("signout")
	String signout();

	@ClassName("stick-bottom")
	String stickBottom();

	@ClassName("stick-top")
	String stickTop();

	@ClassName("stretch")
	String stretch();

	@ClassName("thanks")
	String thanks();

	@ClassName("thank-you")
	String thankYou();

	@ClassName("top")
	String top();
}
