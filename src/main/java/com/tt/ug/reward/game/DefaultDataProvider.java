package com.tt.ug.reward.game;

/**
 * The built-in components: "video", shown in a rounded card.
 */
public class DefaultDataProvider implements ComponentFactory {
    public static final String TYPE_VIDEO = "video";

    @Override
    public NativeComponent createComponent(ComponentHost host, String type, int id) {
        if (TYPE_VIDEO.equals(type)) {
            return new NativeComponentWrapper(new VideoComponent(host, id, type));
        }
        return null;
    }
}
