// Stand-in for libpag (PAG animation player, not served here): the composition a PAGView plays.
package org.libpag;

public class PAGComposition {
}
