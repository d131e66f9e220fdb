// Stands in for LitePal's DataSupport (org.litepal.crud), the base class of stored models; the app
// calls none of its methods.
package org.litepal.crud;

public abstract class DataSupport {
}
