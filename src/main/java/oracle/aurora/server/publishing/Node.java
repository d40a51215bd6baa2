/*
 * Declares a single accessor that returns an implementer's node number as a long.
 */
package oracle.aurora.server.publishing;

interface Node {
    long node();
}
