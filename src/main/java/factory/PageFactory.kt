package factory

/**
 * A page that the home drawer can host: the base fragments are pages.
 */
interface PageFactory
