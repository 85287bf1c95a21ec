/* Minimal chart renderer behind $(el).highcharts(options) for the office viewer: draws the
   column, bar, line and pie charts that the xlsx converter writes, as inline SVG. */
(function($){
  var COLORS = ['#7cb5ec','#434348','#90ed7d','#f7a35c','#8085e9','#f15c80','#e4d354','#2b908f'];
  var NS = 'http://www.w3.org/2000/svg';
  function el(name, attrs, parent, text){
    var e = document.createElementNS(NS, name);
    for (var k in attrs) e.setAttribute(k, attrs[k]);
    if (text !== undefined) e.textContent = text;
    if (parent) parent.appendChild(e);
    return e;
  }
  function num(v){ return typeof v === 'number' && isFinite(v) ? v : 0; }
  function draw(box, o){
    var W = box.clientWidth || 400, H = box.clientHeight || 300;
    var svg = el('svg', {width: W, height: H, 'class': 'highcharts-root'});
    box.innerHTML = ''; box.appendChild(svg);
    var series = o.series || [], type = (o.chart && o.chart.type) || (series[0] && series[0].type) || 'line';
    var legendH = 20 * series.length;
    if (type === 'pie') {
      var data = (series[0] && series[0].data) || [], total = 0, a = -Math.PI / 2;
      for (var i = 0; i < data.length; i++) total += num(data[i][1]);
      var cx = W / 2, cy = (H - legendH) / 2, r = Math.max(10, Math.min(cx, cy) - 20);
      for (i = 0; i < data.length && total > 0; i++) {
        var sweep = 2 * Math.PI * num(data[i][1]) / total, b = a + sweep;
        var d = 'M' + cx + ',' + cy + ' L' + (cx + r * Math.cos(a)) + ',' + (cy + r * Math.sin(a)) +
          ' A' + r + ',' + r + ' 0 ' + (sweep > Math.PI ? 1 : 0) + ',1 ' + (cx + r * Math.cos(b)) + ',' + (cy + r * Math.sin(b)) + ' Z';
        el('path', {d: d, fill: COLORS[i % COLORS.length], stroke: '#fff'}, svg);
        a = b;
      }
      for (i = 0; i < data.length; i++)
        el('text', {x: 10, y: H - 20 * (data.length - i) + 15, 'font-size': 12, fill: COLORS[i % COLORS.length]}, svg,
          data[i][0] + ': ' + (total > 0 ? (100 * num(data[i][1]) / total).toFixed(1) : '0.0') + '%');
      return;
    }
    var cats = (o.xAxis && o.xAxis.categories) || [], n = cats.length, max = 0, min = 0;
    for (var s = 0; s < series.length; s++) {
      n = Math.max(n, series[s].data.length);
      for (var j = 0; j < series[s].data.length; j++) { max = Math.max(max, num(series[s].data[j])); min = Math.min(min, num(series[s].data[j])); }
    }
    if (max === min) max = min + 1;
    var L = 40, T = 10, PW = W - L - 10, PH = H - T - 30 - legendH, horiz = type === 'bar';
    el('rect', {x: L, y: T, width: PW, height: PH, fill: 'none', stroke: '#ccd6eb'}, svg);
    function val(v){ return (num(v) - min) / (max - min); }
    var slot = (horiz ? PH : PW) / Math.max(n, 1);
    for (j = 0; j < n; j++) {
      var label = cats[j] !== undefined ? cats[j] : String(j + 1);
      if (horiz) el('text', {x: 2, y: T + slot * (j + 0.5) + 4, 'font-size': 11}, svg, label);
      else el('text', {x: L + slot * (j + 0.5), y: T + PH + 15, 'font-size': 11, 'text-anchor': 'middle'}, svg, label);
    }
    for (s = 0; s < series.length; s++) {
      var c = COLORS[s % COLORS.length], pts = [];
      for (j = 0; j < series[s].data.length; j++) {
        var v = val(series[s].data[j]), base = val(0);
        if (type === 'line') {
          pts.push((L + slot * (j + 0.5)) + ',' + (T + PH * (1 - v)));
        } else {
          var bw = slot * 0.8 / series.length, off = slot * 0.1 + bw * s + slot * j;
          if (horiz) el('rect', {x: L + PW * Math.min(v, base), y: T + off, width: PW * Math.abs(v - base), height: bw, fill: c}, svg);
          else el('rect', {x: L + off, y: T + PH * (1 - Math.max(v, base)), width: bw, height: PH * Math.abs(v - base), fill: c}, svg);
        }
      }
      if (type === 'line') el('polyline', {points: pts.join(' '), fill: 'none', stroke: c, 'stroke-width': 2}, svg);
      el('text', {x: 10, y: H - 20 * (series.length - s) + 15, 'font-size': 12, fill: c}, svg, series[s].name);
    }
  }
  $.fn.highcharts = function(options){ return this.each(function(){ draw(this, options || {}); }); };
  window.Highcharts = {draw: draw};
})(window.jQuery);
