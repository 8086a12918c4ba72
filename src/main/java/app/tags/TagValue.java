package app.tags;

/**
 * A value kept on a view under TagIds.tagKey, apart from its plain tag.
 */
public interface TagValue {
}
