package app.banner.page.cache;

/**
 * The banner config's page cache slot; nothing is cached in it yet.
 */
public class PageSnapshot {
}
