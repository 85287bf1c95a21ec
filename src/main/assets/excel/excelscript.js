/* Sheet switching for the converted .xls page: every sheet is a div named after the sheet,
   and a tab click shows one and hides the other. */
function onTabClick(showing, hiding) {
  var show = document.getElementById(showing);
  if (!show) return;
  var hide = hiding ? document.getElementById(hiding) : null;
  if (hide && hide !== show) hide.style.display = 'none';
  show.style.display = '';
  window.scrollTo(0, 0);
}
