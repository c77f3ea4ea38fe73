package Solvotor;

/**
 * Declares no fields, methods or behaviour.
 */
class GameControl$1 {}
