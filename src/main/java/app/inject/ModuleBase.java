package app.inject;

/**
 * Marks the classes that hold static provider methods of a module.
 */
public interface ModuleBase {
}
