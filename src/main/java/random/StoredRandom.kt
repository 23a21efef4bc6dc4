/*
 * Supplies a Random fetched from a RandomThreadLocal on each access and cast to Random.
 */
package random

import java.util.Random

class StoredRandom : RandomProvider() {
  private val storage = RandomThreadLocal()

  override val random: Random
    get() = storage.get() as Random
}
