package random

import java.io.Serializable

abstract class RandomBase() {
  abstract fun nextInt(): Int

  abstract fun nextBoundedInt(bound: Int): Int

  // Shared default instance; every call is forwarded to the platform's implementation.
  companion object DefaultRandom : RandomBase(), Serializable {
    /**
     * Resolved once when the companion initializes, then shared by every caller of DefaultRandom.
     */
    private val defaultImpl = platform.Platforms.implementations.defaultRandom()

    override fun nextInt(): Int = defaultImpl.nextInt()

    /**
     * The bound is passed on unchanged, so any range check is the platform implementation's.
     */
    override fun nextBoundedInt(bound: Int): Int {
      return defaultImpl.nextBoundedInt(bound)
    }
  }
}
