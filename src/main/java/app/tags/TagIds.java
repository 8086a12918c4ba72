package app.tags;

public final class TagIds {
    // Resource id used as the view tag key
    public static final int tagKey = 2131231236;
}
