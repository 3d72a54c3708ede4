// Stand-in for the NGA (Sirius/UC) ad SDK (not served here): a network with no ad to show; only the members this app calls.
package cn.sirius.nga.properties;

/**
 * Handle of a loaded ad. The stand-in never loads one.
 */
public interface NGAdController {
}
