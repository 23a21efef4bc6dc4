/*
 * Supplies the calling thread's ThreadLocalRandom, looked up again on every access rather than
 * cached.
 */
package threadlocalrandom

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import random.RandomProvider

class ThreadLocalRandomSource : RandomProvider() {
  override val random: Random
    get() = ThreadLocalRandom.current()
}
