package mapper;

/**
 * Turns a raw answer into a result.
 */
public interface ResultMapper<I, O> {

    O map(I input);
}
