package ru.weldalix.livechat.chat.client;

/**
 * Widget colours. A host page can override each one by defining the matching function on the
 * window before the first call.
 */
public class ChatAppearance
{
    /**
     * The default function is installed only when the page has not defined one, so a page override
     * wins. After the first call the function remains on the window.
     */
    public static native String getButtonColor()
        /*-{
            $wnd.getLiveChatButtonColor = $wnd.getLiveChatButtonColor || function() {
                return "#1d78a0";
            }
            return $wnd.getLiveChatButtonColor();
        }-*/;

    public static native String getHoverButtonColor()
    /*-{
        $wnd.getLiveChatHoverButtonColor = $wnd.getLiveChatHoverButtonColor || function() {
            return "#59aede";
        }
        return $wnd.getLiveChatHoverButtonColor();
    }-*/;

    public static native String getActiveButtonColor()
    /*-{
        $wnd.getLiveChatActiveButtonColor = $wnd.getLiveChatActiveButtonColor || function() {
            return "#45a7d8";
        }
        return $wnd.getLiveChatActiveButtonColor();
    }-*/;

    public static native String getMainBackgroundColor()
    /*-{
        $wnd.getLiveChatMainBackgroundColor = $wnd.getLiveChatMainBackgroundColor || function() {
            return "#f5fafc";
        }
        return $wnd.getLiveChatMainBackgroundColor();
    }-*/;

    public static native String getClientColor()
    /*-{
        $wnd.getLiveChatClientColor = $wnd.getLiveChatClientColor || function() {
            return "#d1eafa";
        }
        return $wnd.getLiveChatClientColor();
    }-*/;

    public static native String getOperatorColor()
    /*-{
        $wnd.getLiveChatOperatorColor = $wnd.getLiveChatOperatorColor || function() {
            return "#c0cadb";
        }
        return $wnd.getLiveChatOperatorColor();
    }-*/;
}
