/*
 * Declares an empty final class that holds no state and defines no members.
 */
package jp.co.es.laxus.home;

public final class HomePlaceholder {
}
