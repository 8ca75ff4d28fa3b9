package views

// The state kept on a view under R.id.trampoline_view_tag.
class ViewState
