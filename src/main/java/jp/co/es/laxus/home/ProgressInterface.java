/*
 * Declares a single accessor through which implementers hand out their ProgressInst.
 */
package jp.co.es.laxus.home;

public interface ProgressInterface {
    ProgressInst getProgressInst();
}
