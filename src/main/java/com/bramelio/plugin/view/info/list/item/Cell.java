package com.bramelio.plugin.view.info.list.item;

/**
 * An entry of a page list: a row of pay cells, a pay cell, or an order-info line.
 */
public interface Cell {
}
