package ru.almeto.concurrentadmodule;

/**
 * This module has no data-binding layouts, so, like the base adapters' mapper, it maps none.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
